/*
 * Stand-in for the ad SDK's ad unit base (the ad SDK is an ad service, not rebuilt here): load
 * checks the unit and starts the subclass's material load; show listens for the events of the
 * AdActivity started under the unit's broadcast identifier.
 */
package com.sigmob.sdk.base.common;

import android.content.Context;

import com.sigmob.sdk.base.models.BaseAdUnit;

import java.util.HashMap;
import java.util.Map;

public abstract class z {

    private static final Map<Long, z> SHOWING = new HashMap<>();

    /** The broadcast identifier. */
    protected long a;
    protected s b;
    protected BaseAdUnit c;

    protected z(s listener) {
        this.b = listener;
    }

    /** Loads the unit's material. */
    protected abstract void a(Context context, s listener);

    /** Whether the unit can be shown. */
    protected abstract boolean b(BaseAdUnit adUnit);

    /** Load: map holds "broadcastIdentifier". */
    public void a(Context context, Map<String, Object> map, BaseAdUnit adUnit) {
        this.c = adUnit;
        this.a = (Long) map.get("broadcastIdentifier");
        if (!b(adUnit)) {
            if (this.b != null) {
                this.b.a(adUnit, "ad unit has no material");
            }
            return;
        }
        a(context, this.b);
    }

    /** Show: the AdActivity's show and close events go to the listener from now on. */
    public void a(Context context, BaseAdUnit adUnit, Map<String, Object> map) {
        this.c = adUnit;
        SHOWING.put(this.a, this);
    }

    /** Ends the unit: no more events. */
    public void b() {
        SHOWING.remove(this.a);
    }

    /** An AdActivity's event, on the main thread. */
    static void onAdEvent(long broadcastIdentifier, boolean closed) {
        z unit = closed ? SHOWING.remove(broadcastIdentifier) : SHOWING.get(broadcastIdentifier);
        if (unit == null || unit.b == null) {
            return;
        }
        if (closed) {
            unit.b.e(unit.c);
        } else {
            unit.b.c(unit.c);
        }
    }
}
