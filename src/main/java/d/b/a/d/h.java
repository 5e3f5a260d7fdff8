package d.b.a.d;

import android.os.Bundle;

import com.google.ads.mediation.AbstractAdViewAdapter;

import d.b.b.a.g.a.ee;

public final class h extends d.b.b.a.a.t.a_2 {

    public final AbstractAdViewAdapter a;

    public h(AbstractAdViewAdapter adapter) {
        this.a = adapter;
    }

    @Override
    public final void a() {
        AbstractAdViewAdapter adViewAdapter = this.a;
        d.b.b.a.a.i ad = adViewAdapter.e;
        // Does nothing unless both adapter fields are set.
        if(ad != null && adViewAdapter.f != null) {
            Bundle bundle = ad.a.a();
            ((ee)this.a.f).a(bundle);
        }
    }
}
