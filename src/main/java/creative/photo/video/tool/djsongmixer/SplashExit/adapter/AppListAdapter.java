/*
 * Binds a list of AppList entries to rows, showing each entry's name and an icon that Picasso
 * loads over the network. The two style flags chosen at construction pick one of three row
 * layouts, and they never change afterwards, so a recycled row always matches the layout its
 * holder was built for. getView inflates only when no row is offered for reuse, keeps the
 * looked-up child views in a ViewHolder stored as the row's tag, and rebinds text and image on
 * every call.
 */
package creative.photo.video.tool.djsongmixer.SplashExit.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import creative.photo.video.tool.djsongmixer.R;
import creative.photo.video.tool.djsongmixer.SplashExit.modal.AppList;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {
    private static LayoutInflater inflater = null;


    ArrayList<AppList> apps=new ArrayList<>();
    private Activity activity;
    SparseBooleanArray selected;
    boolean splashStyle=false;
    boolean exitStyle=false;

    /**
     * apps is kept by reference, so changes the caller makes show up on the next getCount or
     * getView; a null list makes the constructor fail at apps.size().
     */
    public AppListAdapter(Activity activity, ArrayList<AppList> apps,boolean splashStyle,boolean exitStyle) {
        this.apps = apps;
        this.activity = activity;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selected = new SparseBooleanArray(apps.size());
        this.splashStyle=splashStyle;
        this.exitStyle = exitStyle;
    }

    public int getCount() {
        return apps.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, and not the AppList at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;
        if (convertView == null) {

            // The exit layout wins over both splash layouts
            if(!exitStyle) {
                if (splashStyle)
                    vi = LayoutInflater.from(activity).inflate(R.layout.splash_list_item1, parent, false);
                else
                    vi = LayoutInflater.from(activity).inflate(R.layout.splash_list_item, parent, false);
            }else {
                vi = LayoutInflater.from(activity).inflate(R.layout.exit_list_item, parent, false);
            }
            holder = new ViewHolder();
            holder.image = (ImageView) vi.findViewById(R.id.ivApp);

            holder.name = (TextView) vi.findViewById(R.id.txtName);

            holder.card = (LinearLayout)vi.findViewById(R.id.card_view);
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();
        // Text and image are set on every call, reused rows included, so a recycled row never
        // keeps the previous entry's name or icon; selecting the TextView lets a marquee
        // ellipsize, if the layout sets one, scroll long names.
        holder.name.setText(apps.get(position).getApplicationName());
        holder.name.setSelected(true);
        // fit() sizes the download to the ImageView's measured bounds and centerCrop() fills it,
        // while the launcher icon shows as long as the load is pending.
        Picasso.with(activity)
                .load(apps.get(position).getIconLink())
                .fit()
                .placeholder(R.mipmap.ic_launcher)
                .centerCrop()
                .into(holder.image);

        // Outline clipping exists only from API 21, so older devices show the image without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.image.setClipToOutline(true);
        }

        System.gc();
        return vi;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
        LinearLayout card;
    }
}
