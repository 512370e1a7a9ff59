/*
 * Holds one trip leg's data, filled through its setters, and up to four Baidu map overlays drawn
 * for it: start and end markers, the connecting line and a centre marker. The overlays are handed
 * in after drawing; setHighIndex and setLowIndex reorder them by z-index, and clearOverlay removes
 * them and marks the leg cleared. Every z-index step skips overlays that are null, so a leg drawn
 * with only some of its overlays can still be raised or lowered.
 */
package huawei.w3.selsavan.itravel.rn.component.map;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

/**
 * One leg of the trip map (a flight, a train or a hotel stay) as the JS describes it, and the
 * overlays drawn for it. A highlighted leg's overlays are raised above the others; lowering puts
 * them back at their type's levels.
 */
public class TripInfo {
    /** Raised levels: the markers, then the line, above every leg that is not highlighted. */
    private static final int HIGH_MARKER_Z = 12;
    /**
     * The line sits one level below the raised markers, so a highlighted leg's markers also cover
     * its own line.
     */
    private static final int HIGH_LINE_Z = 11;

    private int index;
    private Integer tripType;
    private Integer tripStatus;
    private Integer dataListId;
    private Integer restStatus;
    private String extraInfo;
    private LatLng startPoint;
    private LatLng endPoint;
    private LatLng centerPoint;
    private String startPointName;
    private String endPointName;
    private String centerPointName;
    private String startPointRemark;
    private String endPointRemark;
    private String centerPointRemark;
    private String airwayIcon;
    private int iconRotationAngle;
    /**
     * Each overlay is null until the drawing code sets it, and null again after clearOverlay.
     */
    private Overlay startOverlay;
    private Overlay endOverlay;
    private Overlay lineOverlay;
    private Overlay centerOverlay;
    /**
     * Set only by clearOverlay and never reset, so once true it stays true even if overlays are
     * set again.
     */
    private boolean cleared;

    /** Removes the leg's overlays from the map; a centre marker still to come is not drawn. */
    public void clearOverlay() {
        // Marked first, so the leg counts as cleared even if removing an overlay throws.
        cleared = true;
        // One array of all four slots lets a single loop remove whichever were drawn; null slots
        // are skipped.
        for (Overlay overlay : new Overlay[]{startOverlay, endOverlay, lineOverlay, centerOverlay}) {
            if (overlay != null) {
                overlay.remove();
            }
        }
        // With the references dropped, a later setHighIndex or setLowIndex does nothing instead of
        // touching removed overlays.
        startOverlay = null;
        endOverlay = null;
        lineOverlay = null;
        centerOverlay = null;
    }

    /**
     * Back to the levels the leg was drawn at: flight markers 2, train and hotel markers 1, the
     * centre marker 1, lines under everything (-1).
     */
    public void setLowIndex(Integer tripType) {
        // A null or non-flight type gives 1; e.g. flight markers go back to 2, so after lowering
        // they still sit above train and hotel markers at 1.
        int markerZ = tripType != null && HTTripMapView.TripType.isFlight(tripType) ? 2 : 1;
        setZ(startOverlay, markerZ);
        setZ(endOverlay, markerZ);
        setZ(centerOverlay, 1);
        // -1 keeps every lowered line below every marker, lowered or raised.
        setZ(lineOverlay, -1);
    }

    public void setHighIndex() {
        // Raising two legs puts both at the same levels, so their order relative to each other is
        // left to the map.
        setZ(startOverlay, HIGH_MARKER_Z);
        setZ(endOverlay, HIGH_MARKER_Z);
        setZ(centerOverlay, HIGH_MARKER_Z);
        setZ(lineOverlay, HIGH_LINE_Z);
    }

    private static void setZ(Overlay overlay, int z) {
        // The null check lets callers pass any slot, drawn or not.
        if (overlay != null) {
            overlay.setZIndex(z);
        }
    }

    public boolean isCleared() {
        return cleared;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Integer getTripType() {
        return tripType;
    }

    public void setTripType(Integer tripType) {
        this.tripType = tripType;
    }

    public Integer getTripStatus() {
        return tripStatus;
    }

    public void setTripStatus(Integer tripStatus) {
        this.tripStatus = tripStatus;
    }

    public Integer getDataListId() {
        return dataListId;
    }

    public void setDataListId(Integer dataListId) {
        this.dataListId = dataListId;
    }

    public Integer getRestStatus() {
        return restStatus;
    }

    public void setRestStatus(Integer restStatus) {
        this.restStatus = restStatus;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(LatLng endPoint) {
        this.endPoint = endPoint;
    }

    public LatLng getCenterPoint() {
        return centerPoint;
    }

    public void setCenterPoint(LatLng centerPoint) {
        this.centerPoint = centerPoint;
    }

    public String getStartPointName() {
        return startPointName;
    }

    public void setStartPointName(String startPointName) {
        this.startPointName = startPointName;
    }

    public String getEndPointName() {
        return endPointName;
    }

    public void setEndPointName(String endPointName) {
        this.endPointName = endPointName;
    }

    public String getCenterPointName() {
        return centerPointName;
    }

    public void setCenterPointName(String centerPointName) {
        this.centerPointName = centerPointName;
    }

    public String getStartPointRemark() {
        return startPointRemark;
    }

    public void setStartPointRemark(String startPointRemark) {
        this.startPointRemark = startPointRemark;
    }

    public void setEndPointRemark(String endPointRemark) {
        this.endPointRemark = endPointRemark;
    }

    public String getCenterPointRemark() {
        return centerPointRemark;
    }

    public void setCenterPointRemark(String centerPointRemark) {
        this.centerPointRemark = centerPointRemark;
    }

    public String getAirwayIcon() {
        return airwayIcon;
    }

    public void setAirwayIcon(String airwayIcon) {
        this.airwayIcon = airwayIcon;
    }

    public int getIconRotationAngle() {
        return iconRotationAngle;
    }

    public void setIconRotationAngle(int iconRotationAngle) {
        this.iconRotationAngle = iconRotationAngle;
    }

    /**
     * The overlay setters replace the held reference without removing the old overlay from the
     * map; clearOverlay removes only what is held at that moment.
     */
    public void setStartOverlay(Overlay startOverlay) {
        this.startOverlay = startOverlay;
    }

    public void setEndOverlay(Overlay endOverlay) {
        this.endOverlay = endOverlay;
    }

    public void setLineOverlay(Overlay lineOverlay) {
        this.lineOverlay = lineOverlay;
    }

    public void setCenterOverlay(Overlay centerOverlay) {
        this.centerOverlay = centerOverlay;
    }
}
