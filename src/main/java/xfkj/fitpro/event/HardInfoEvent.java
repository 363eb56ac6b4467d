package xfkj.fitpro.event;

import xfkj.fitpro.eum.HTXOTAStage;

public class HardInfoEvent {
    private String description;

    public HardInfoEvent(String description) {
        this.description = description;
    }

    /** The watch reports the final stage name once an HTX upgrade has completed. */
    public boolean isUpgradeCompleted() {
        return HTXOTAStage.STAGE_1_APP.getStageName().equals(description);
    }

    public String getDescription() {
        return description;
    }
}
