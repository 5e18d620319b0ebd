/*
 * Gathers the threats found at one cell for one shape. Each call to setThreatType appends the
 * Threat and folds its type into a single combined field type, so two weaker threats can rank as a
 * stronger one. The combined type starts as NONE_THREAT, and getThreatFieldType reports the result
 * of all threats added so far.
 */
package com.selrefen.gomoku.ai;

import java.util.ArrayList;

public class ThreatField {

    private int threatFieldType = Threat.NONE_THREAT;
    public static final int CLOSE_FOUR_OPEN_THREE = 4;
    public static final int DOUBLE_OPEN_THREE = 3;
    public static final int WIN_FOUR = 5;


    private final ArrayList<Threat> threats = new ArrayList<>();
    private final boolean shape;
    private final int x;
    private final int y;

    public ThreatField(int x, int y, boolean shape) {
        this.shape = shape;
        this.x = x;
        this.y = y;
    }

    public void setThreatType(Threat threat) {
        threats.add(threat);

        // A first threat, any FIVE, or a type equal to WIN_FOUR replaces the field type outright,
        // unless the field is already FIVE. Since WIN_FOUR has OPEN_FOUR's value 5, an OPEN_FOUR
        // threat also takes this branch.
        if (threatFieldType == Threat.NONE_THREAT || threat.getThreatType() == Threat.FIVE
                || (threatFieldType != Threat.FIVE && threat.getThreatType() == WIN_FOUR)) {
            threatFieldType = threat.getThreatType();
        }
        else {
            // Combine otherwise: CLOSE_FOUR plus OPEN_THREE gives CLOSE_FOUR_OPEN_THREE, two
            // CLOSE_FOURs give WIN_FOUR, and FIVE or OPEN_FOUR stay unchanged.
            switch (threatFieldType) {
                case Threat.FIVE:
                    break;
                case Threat.OPEN_FOUR:
                    break;
                case Threat.CLOSE_FOUR:
                    if (threat.getThreatType() == Threat.OPEN_THREE) {
                        threatFieldType = CLOSE_FOUR_OPEN_THREE;
                    }
                    if (threat.getThreatType() == Threat.CLOSE_FOUR) {
                        threatFieldType = WIN_FOUR;
                    }
                    break;
                case Threat.OPEN_THREE:
                    if (threat.getThreatType() == Threat.OPEN_THREE) {
                        threatFieldType = DOUBLE_OPEN_THREE;
                    }
                    if (threat.getThreatType() == Threat.CLOSE_FOUR) {
                        threatFieldType = CLOSE_FOUR_OPEN_THREE;
                    }
                    break;
                case DOUBLE_OPEN_THREE:
                    if (threat.getThreatType() == Threat.CLOSE_FOUR) {
                        threatFieldType = CLOSE_FOUR_OPEN_THREE;
                    }
                    break;
                case CLOSE_FOUR_OPEN_THREE:
                    if (threat.getThreatType() == Threat.CLOSE_FOUR) {
                        threatFieldType = WIN_FOUR;
                    }
                    break;
            }
        }
    }

    /**
     * Returns the field's own list, so changes by callers alter this ThreatField.
     */
    public ArrayList<Threat> getThreats() {
        return threats;
    }

    public boolean getShape() {
        return shape;
    }

    public int getThreatFieldType() {
        return threatFieldType;
    }

    public int getX() {return x;}

    public int getY() {return y;}

    /**
     * True once any threat has been added, whatever the combined type.
     */
    public boolean isThreat(){
        boolean zda = false;
        if (threats.size() > 0) zda = true;
        return zda;
    }
}
