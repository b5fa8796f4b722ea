// Stand-in for the support library's notification builder: x.c wraps the platform's
// Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.widget.RemoteViews;

public class x {

    public static class c {
        private final Notification.Builder builder;

        public c(Context context) {
            builder = new Notification.Builder(context);
        }

        // small icon
        public c a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        // title
        public c c(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        // sound
        public c a(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        // content intent
        public c a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        // ongoing
        public c b(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        // auto-cancel
        public c a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        // content view
        public c a(RemoteViews views) {
            builder.setContent(views);
            return this;
        }

        // build
        public Notification a() {
            return builder.build();
        }
    }
}
