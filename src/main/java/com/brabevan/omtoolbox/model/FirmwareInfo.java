/*
 * Holds one firmware release's details as fields exposed only through getters, with identity
 * defined by chip model, project name, project number and version.
 */
package com.brabevan.omtoolbox.model;

import java.util.Objects;

public class FirmwareInfo {
    private String chip_model;
    private String project_name;
    private String project_number;
    private int firmware_version;
    private String url;
    private String update_desc;

    public String getChip_model() {
        return chip_model;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getProject_number() {
        return project_number;
    }

    public int getFirmware_version() {
        return firmware_version;
    }

    public String getUrl() {
        return url;
    }

    public String getUpdate_desc() {
        return update_desc;
    }

    // Override equals() and hashCode() for proper comparison
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() rather than using instanceof means an instance of a subclass never
        // equals a plain FirmwareInfo.
        if (o == null || getClass() != o.getClass()) return false;
        FirmwareInfo that = (FirmwareInfo) o;
        // url and update_desc are left out, so two entries that differ only in download link or
        // description compare equal.
        return firmware_version == that.firmware_version
                && Objects.equals(chip_model, that.chip_model)
                && Objects.equals(project_name, that.project_name)
                && Objects.equals(project_number, that.project_number);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the four fields used by equals, so equal objects always share a hash
        // code.
        return Objects.hash(chip_model, project_name, project_number, firmware_version);
    }

    @Override
    public String toString() {
        // Unlike equals, the text includes url and update_desc.
        return "FirmwareInfo{" +
                "chip_model='" + chip_model + '\'' +
                ", project_name='" + project_name + '\'' +
                ", project_number='" + project_number + '\'' +
                ", firmware_version=" + firmware_version +
                ", url='" + url + '\'' +
                ", update_desc='" + update_desc + '\'' +
                '}';
    }

}
