/*
 * A plain upload response holding a returncode and one file_ids string; unlike the other entities
 * it does not extend BaseEntity.
 */
package com.brinevio.sousou.create.entity;

public class UpLoadFile {

    private String returncode;
    private String file_ids;

    public String getFile_ids() {
        return file_ids;
    }

    public void setFile_ids(String file_ids) {
        this.file_ids = file_ids;
    }

    public String getReturncode() {
        return returncode;
    }

    public void setReturncode(String returncode) {
        this.returncode = returncode;
    }
}
