/*
 * Names three OTA stages in order. Each pairs a string label with a number from 1 to 3. toString
 * returns the label, and fromStageName maps a label back to its stage.
 */
package xfkj.fitpro.eum;

public enum HTXOTAStage {
    STAGE_1_APP("3526_APP", 1),
    STAGE_2_BRIDGE("3526_BRIDGE", 2),
    STAGE_3_APP_RES("3526_APP_RES", 3);
    
    private final String stageName;
    private final int stageNumber;
    
    HTXOTAStage(String stageName, int stageNumber) {
        this.stageName = stageName;
        this.stageNumber = stageNumber;
    }
    
    public String getStageName() {
        return stageName;
    }
    
    public int getStageNumber() {
        return stageNumber;
    }
    
    @Override
    public String toString() {
        return stageName;
    }
    
    public static HTXOTAStage fromStageName(String stageName) {
        for (HTXOTAStage stage : values()) {
            if (stage.getStageName().equals(stageName)) {
                return stage;
            }
        }
        // No label matched, and this includes a null argument, because equals(null) is false.
        return null;
    }
}
