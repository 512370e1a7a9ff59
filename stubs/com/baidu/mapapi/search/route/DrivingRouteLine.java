// Stand-in for the Baidu search SDK (answers from the server; no usable package here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * One driving route: its steps, each with the points it passes; a step's last point is the next
 * step's first.
 */
public class DrivingRouteLine {
    private final List<DrivingStep> steps;
    private final PlanNode starting;
    private final PlanNode terminal;

    DrivingRouteLine(List<DrivingStep> steps, PlanNode starting, PlanNode terminal) {
        this.steps = steps;
        this.starting = starting;
        this.terminal = terminal;
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    public PlanNode getStarting() {
        return starting;
    }

    public PlanNode getTerminal() {
        return terminal;
    }

    /** Metres along the route. */
    public int getDistance() {
        int distance = 0;
        for (DrivingStep step : steps) {
            distance += step.getDistance();
        }
        return distance;
    }

    public static class DrivingStep {
        private final List<LatLng> wayPoints;
        private final String instructions;

        DrivingStep(List<LatLng> wayPoints, String instructions) {
            this.wayPoints = wayPoints;
            this.instructions = instructions;
        }

        public List<LatLng> getWayPoints() {
            return new ArrayList<>(wayPoints);
        }

        public String getInstructions() {
            return instructions;
        }

        public int getDistance() {
            double metres = 0;
            for (int i = 1; i < wayPoints.size(); i++) {
                metres += RoutePlanSearch.metres(wayPoints.get(i - 1), wayPoints.get(i));
            }
            return (int) Math.round(metres);
        }
    }
}
