/*
 * Binds a RecyclerView of AppList entries, each shown as a card with its name and image, and opens
 * the entry's URL when the card is tapped. onCreateViewHolder inflates list_appstore_main, and the
 * holder's constructor attaches the click listener once per view. onBindViewHolder only sets the
 * text and loads the image. The click handler therefore finds its entry by getAdapterPosition at
 * tap time, not by the position it was bound with.
 */
package update.download.adhar.correction.onlineaadharcard.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import update.download.adhar.correction.onlineaadharcard.R;
import update.download.adhar.correction.onlineaadharcard.modal.AppList;

public class AppListAdapterSplash extends RecyclerView.Adapter<AppListAdapterSplash.AppListViewHolder> {
    LayoutInflater inflater;
    ArrayList<AppList> appList = new ArrayList<>();
    Context context;
    /**
     * Holds only the most recently inflated item view and is overwritten on each
     * onCreateViewHolder call.
     */
    View currentView;

    public AppListAdapterSplash(Context context, ArrayList<AppList> appList) {
        this.context = context;
        this.appList = appList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, final int position) {
        String name = appList.get(position).getAppName();
        holder.name.setText(name);
        // Loaded as a bitmap and center-cropped into the logo view, with appicon shown until the
        // image arrives.
        Glide.with(context).load(appList.get(position).getAppImage()).asBitmap().centerCrop().placeholder(R.mipmap.appicon).into(holder.logo);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        currentView = inflater.inflate(R.layout.list_appstore_main, parent, false);
        return new AppListViewHolder(currentView);
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView logo;
        CardView card;

        public AppListViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.txtName);
            logo = (ImageView) itemView.findViewById(R.id.imgLogo);
            card = (CardView) itemView.findViewById(R.id.card_view);
            // Attached once per holder. Reading appList at getAdapterPosition when tapped keeps
            // the link right after the holder has been rebound to a different row.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // ACTION_VIEW with the entry's URL lets the system choose a handler. If no
                        // activity can handle it, the ActivityNotFoundException is caught and a
                        // long toast is shown instead.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
