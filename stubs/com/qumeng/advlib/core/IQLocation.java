// Stand-in for the Qumeng ad SDK: a location the app may give.
package com.qumeng.advlib.core;

public interface IQLocation {
}
