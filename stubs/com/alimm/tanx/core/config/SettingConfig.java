// Stand-in for the Tanx ad SDK: display settings.
package com.alimm.tanx.core.config;

public class SettingConfig {
}
