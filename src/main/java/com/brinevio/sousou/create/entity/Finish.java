/*
 * A server response body that adds a finish_id to the inherited BaseEntity fields;
 * DispatchingActivity reads the return code and message from it after a dispatch request.
 */
package com.brinevio.sousou.create.entity;

import com.brinevio.sousou.base.BaseEntity;

public class Finish extends BaseEntity{

    private int finish_id;

    public int getFinish_id() {
        return finish_id;
    }

    public void setFinish_id(int finish_id) {
        this.finish_id = finish_id;
    }
}
