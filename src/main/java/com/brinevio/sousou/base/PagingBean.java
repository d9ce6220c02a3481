package com.brinevio.sousou.base;

/**
 * 分页：页码从 1 开始，每页 10 条
 */
public class PagingBean {

    private int pageIndex = 1;
    /**
     * A page with fewer rows than this is taken as the last one.
     */
    private int pageSize = 10;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    //下一页
    public void addIndex() {
        // Has no upper bound. Stopping at the last page is up to the caller.
        pageIndex++;
    }
}
