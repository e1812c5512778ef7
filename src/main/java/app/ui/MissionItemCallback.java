package app.ui;

/**
 * Receives the mission row the user tapped.
 */
public interface MissionItemCallback {
    /**
     * Implementers get the whole tapped item, not just its id.
     */
    void onMissionClick(MissionItem mission);
}
