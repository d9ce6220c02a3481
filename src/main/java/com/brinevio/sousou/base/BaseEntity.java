package com.brinevio.sousou.base;

/**
 * Common part of every server response: returncode "0" means success, returnmsg carries the
 * server's message otherwise.
 */
public class BaseEntity {

    /**
     * Arrives as text, so compare it with "0" as a string.
     */
    private String returncode;
    private String returnmsg;

    public String getReturncode() {
        return returncode;
    }

    public void setReturncode(String returncode) {
        this.returncode = returncode;
    }

    public String getReturnmsg() {
        return returnmsg;
    }

    public void setReturnmsg(String returnmsg) {
        this.returnmsg = returnmsg;
    }
}
