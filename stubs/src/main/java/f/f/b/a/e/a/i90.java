package f.f.b.a.e.a;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import f.f.b.a.a.i;
import f.f.b.a.a.l.j;

/**
 * Stand-in for the ad SDK's native ad implementation (the SDK is an ad service and is not rebuilt
 * here). Holds what a caller gave it: texts in {@link #a}, the icon in {@link #c} (null when there
 * is none), the main image and the optional fields.
 */
public class i90 extends j {

    /** The ad's texts, read as the SDK reads them, each able to throw RemoteException. */
    public static class Texts {
        public final String headline, body, callToAction;

        public Texts(String headline, String body, String callToAction) {
            this.headline = headline;
            this.body = body;
            this.callToAction = callToAction;
        }

        public String c() throws RemoteException {
            return headline;
        }

        public String d() throws RemoteException {
            return body;
        }

        public String f() throws RemoteException {
            return callToAction;
        }
    }

    /** An image of the ad. */
    public static class Image {
        public final Drawable b;

        public Image(Drawable b) {
            this.b = b;
        }
    }

    public final Texts a;
    public final Image c;
    public final Drawable image;
    public final String advertiser, price, store;
    public final Double starRating;
    public final i videoController = new i();

    public i90(Texts a, Image c, Drawable image, String advertiser, String price, Double starRating,
               String store) {
        this.a = a;
        this.c = c;
        this.image = image;
        this.advertiser = advertiser;
        this.price = price;
        this.starRating = starRating;
        this.store = store;
    }

    @Override
    public String a() {
        return advertiser;
    }

    @Override
    public String b() {
        return price;
    }

    @Override
    public Double c() {
        return starRating;
    }

    @Override
    public String d() {
        return store;
    }

    @Override
    public i e() {
        return videoController;
    }
}
