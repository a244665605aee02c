/*
 * List adapter that shows PayOption rows, inflating the row layout and finding the icon and label
 * views by resource name through ViewUtil. Each new row view gets a ViewHolder tag, so recycled
 * views skip the name lookups. Item ids come from each option's PayWay channel id, while getItem
 * returns only the position. The list is referenced, not copied, so changes to it appear on the
 * next getCount and getView calls.
 */
package cn.midedor.sdk.v20.paychannel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.midedor.core.utils.ViewUtil;

import java.util.List;

public final class PayOptionAdapter extends BaseAdapter {
    private Activity activity;
    private List<PayOption> options;

    public PayOptionAdapter(Activity activity, List<PayOption> options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        // Returning false makes list views ask isEnabled for each position; BaseAdapter's default
        // isEnabled still answers true.
        return false;
    }

    @Override
    public final int getCount() {
        return this.options.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the boxed position rather than the PayOption, so callers must look the option up
        // in their own list.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        // Requires every option to have a non-null PayWay; otherwise getPayWay().getPayChannelId()
        // throws a NullPointerException.
        return options.get(position).getPayWay().getPayChannelId();
    }

    @Override
    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available. The row is then inflated against
        // the parent without attaching it, and its two child views are cached in a tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(
                    ViewUtil.findLayoutByName(this.activity, "xt_pay_dialog_item"),
                    parent, false);
            holder = new ViewHolder();
            holder.icon = ((ImageView) convertView.findViewById(ViewUtil.findIDByName(this.activity, "item_iv")));
            holder.label = ((TextView) convertView.findViewById(ViewUtil.findIDByName(this.activity, "item_tv")));
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its ViewHolder, so the lookups done above are not
            // repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        PayOption option = this.options.get(position);
        // Icon and title are set on every call, because a recycled view still shows the data of
        // its previous position.
        holder.icon.setImageResource(option.getIconRes());
        holder.label.setText(option.getTitle());
        return convertView;
    }

    final class ViewHolder {
        ImageView icon;
        TextView label;

        ViewHolder() {
        }
    }
}
