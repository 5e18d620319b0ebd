package com.selrefen.gomoku.datasource;

import android.content.Context;
import android.preference.PreferenceManager;

import com.selrefen.gomoku.ControlPanel;
import com.selrefen.gomoku.GomokuContext;
import com.selrefen.gomoku.SkillCalculator;

public class PlayerHuman extends PlayerImpl {

    private String note;
    private String picturePath;
    private boolean validity = true;
    private boolean activeProfile = false;

    public PlayerHuman() {
        super(null, 0);
    }

    public PlayerHuman(String name, int elo) {
        super(name, elo);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public boolean getValidity() {
        return validity;
    }

    public void setValidity(boolean validity) {
        this.validity = validity;
    }

    public void setActiveProfile(boolean activeProfile) {
        this.activeProfile = activeProfile;
    }

    // the profile connected to the online ranking, its local id is kept in the preferences
    public boolean isOnlineProfile() {
        return getId() == PreferenceManager.getDefaultSharedPreferences(GomokuContext.getContext())
                .getInt("online_player_local_id", -1);
    }

    // the highest elo the player has ever reached, his elo until his first match
    public int getMaxElo(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("max_elo_" + getId(), getElo());
    }

    // a max elo raised into a higher crown band than before is shown in the new skill dialog
    public void updateMaxEloInPreferences(Context context, int elo) {
        int maxElo = getMaxElo(context);
        if (elo > maxElo && crownBand(elo) != crownBand(maxElo)) {
            ControlPanel.getInstance().showNewSkillDialog(elo, getName());
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("max_elo_" + getId(), Math.max(elo, maxElo)).apply();
    }

    // the crown Gomoku.renderCrowns shows for a max elo, 0 for none
    private static int crownBand(int maxElo) {
        return maxElo < SkillCalculator.ELO_NONE_TRESHOLD ? 0 : SkillCalculator.getCrownId(maxElo, false);
    }
}
