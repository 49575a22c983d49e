/*
 * Feeds a list of SpeedModelClass records to a list view, one row per record showing date, upload
 * speed, download speed and network type. Rows are inflated once and then recycled: getView keeps
 * the four text views in a RowHolder set as the row's tag, so later calls skip the lookups.
 */
package internet.speed.saaddev.checker.network.master;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {
    Context context;
    /**
     * Kept as the same list object the caller passed, not a copy; getCount and getView read it on
     * every call.
     */
    ArrayList<SpeedModelClass> list;

    /**
     * The context must be an Activity, because getView casts it to reach the layout inflater.
     */
    public HistoryAdapter(Context context, ArrayList<SpeedModelClass> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids only stay stable while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RowHolder holder;
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.listview_items, null);
            holder = new RowHolder();
            holder.date = convertView.findViewById(R.id.date_time);
            holder.upload = convertView.findViewById(R.id.upload_speed);
            holder.download = convertView.findViewById(R.id.download_speed);
            holder.type = convertView.findViewById(R.id.network_type);
            convertView.setTag(holder);
        }else {
            holder = (RowHolder) convertView.getTag();
        }
        holder.date.setText(list.get(position).getDate());
        holder.upload.setText(list.get(position).getUploadSpeed());
        holder.download.setText(list.get(position).getDownloadSpeed());
        // Only the type gets a label prefix; the other three values are shown as stored.
        holder.type.setText("Type: " + list.get(position).getNetworkType());
        return convertView;
    }


    private class RowHolder {
        TextView date;
        TextView upload;
        TextView download;
        TextView type;
    }
}
