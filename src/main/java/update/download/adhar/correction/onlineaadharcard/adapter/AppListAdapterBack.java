/*
 * Supplies a list widget with one item per AppList entry, showing its name and image, with each
 * item a third of the screen wide. getView inflates list_appstore_back only when no recycled view
 * is passed in and stores a ViewHolder in the view's tag. Later calls reuse that holder and only
 * rebind the text and the image loaded through Glide.
 */
package update.download.adhar.correction.onlineaadharcard.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import update.download.adhar.correction.onlineaadharcard.R;
import update.download.adhar.correction.onlineaadharcard.modal.AppList;

public class AppListAdapterBack extends BaseAdapter {

    private Activity activity;
    private static LayoutInflater inflater = null;
    ArrayList<AppList> appList = new ArrayList<>();
    int screenWidth;

    public AppListAdapterBack(Activity activity, ArrayList<AppList> appList) {
        super();

        this.activity = activity;
        this.appList = appList;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the AppList entry, so a caller that needs the entry must
        // read appList itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Read on every call and used for new views: on a 1080 px wide screen each item gets 1080
        // / 3 = 360 px of width, with height following its content.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.list_appstore_back, parent, false);
            convertView.setLayoutParams(new ViewGroup.LayoutParams(
                    screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT));

            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.imgLogo);
            holder.name = (TextView) convertView.findViewById(R.id.txtName);

            convertView.setTag(holder);
        } else {
            // A recycled view already carries the holder set in the branch above, so the
            // findViewById lookups are skipped.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(appList.get(position).getAppName());
        // Glide shows the appicon mipmap until the image from getAppImage has loaded.
        Glide.with(activity).load(appList.get(position).getAppImage())
                .placeholder(R.mipmap.appicon)
                .into(holder.logo);
        System.gc();
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        ImageView logo;
    }
}
