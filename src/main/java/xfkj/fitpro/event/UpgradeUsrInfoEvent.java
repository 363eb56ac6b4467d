package xfkj.fitpro.event;

public class UpgradeUsrInfoEvent {
}
