// Stand-in for the Baidu search SDK (answers from the server; no usable package here).
package com.baidu.mapapi.search.route;

/**
 * A driving route query.
 */
public class DrivingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
