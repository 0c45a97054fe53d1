package com.taltalia.eye.publico.entity.subDevices;

/** What a channel can do that the app learns while it plays: its smart light (-1 not known yet, 0 no, 1 yes). */
public class ChanAbility {
    private int smartLight = -1;

    public int getSmartLight() {
        return smartLight;
    }

    public void setSmartLight(int smartLight) {
        this.smartLight = smartLight;
    }

    public boolean isSupportSmartLight() {
        return smartLight == 1;
    }
}
