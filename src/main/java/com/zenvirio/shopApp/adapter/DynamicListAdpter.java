/*
 * Turns a list of DynamicBean1 posts into list rows in one of two layouts, chosen by the viewType
 * given to the constructor. getView reuses each row through a ViewHolder kept in the view tag. It
 * fills the text, the like icon and a nested photo grid, and for viewType 1 it also adds inline
 * comment rows, then wires the taps. Taps on the name, message, distance or comment areas open
 * DynamicInfoActivity through setIntent. The delete label goes through ShowDialog to delData,
 * which asks the server to delete the post and, on success, removes it from the list and
 * refreshes. data has no default value, so setList must be called before the adapter is queried.
 */
package com.zenvirio.shopApp.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.View.NoScrollGridView;
import com.zenvirio.shopApp.View.RoundedImageView;
import com.zenvirio.shopApp.activity.dynamic.DynamicInfoActivity;
import com.zenvirio.shopApp.bean.DynamicBean1;
import com.zenvirio.shopApp.dialog.CustomDialog;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.http.MImageLoader;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.PublicMethod;

import java.util.ArrayList;
import java.util.List;

public class DynamicListAdpter extends BaseAdapter {
    private List<DynamicBean1> data;
    private BaseActivity mContext;
    /**
     * Reassigned on every getView call to the holder of the row being bound. The click listeners
     * capture bd and position, not this field.
     */
    ViewHolder viewHolder = null;
    /**
     * Column mode handed to DynamicGridviewListAdpter, overwritten per row from the photo count. A
     * row with no photos leaves it unchanged, and its grid is hidden.
     */
    int type = 1;
    /**
     * 1 shows avatar, shop name, time, age, poster name and comments, with delete only on the
     * user's own posts. 2 hides those, puts the post time in the name slot and always shows
     * delete. It is also sent as the "type" extra in setIntent.
     */
    int viewType = 1;

    public DynamicListAdpter(BaseActivity context, int viewType) {
        this.mContext = context;
        this.viewType = viewType;
    }

    /**
     * Stores the caller's list reference without copying it, so the removal in delData also
     * changes the caller's list. It does not refresh the view, so the caller must call
     * notifyDataSetChanged.
     */
    public void setList(List<DynamicBean1> alist) {
        this.data = alist;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so it shifts when delData removes an earlier item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final DynamicBean1 bd = data.get(position);
        // Inflation and the findViewById lookups run only for a new row. A recycled row fetches
        // its holder from the tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_dynamic, null);
            viewHolder = new ViewHolder();
            viewHolder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
            viewHolder.userimage = (RoundedImageView) convertView.findViewById(R.id.userimage);
            viewHolder.nickname_layout = (LinearLayout) convertView.findViewById(R.id.nickname_layout);
            viewHolder.message_lay = (LinearLayout) convertView.findViewById(R.id.message_lay);
            viewHolder.distance_lay = (LinearLayout) convertView.findViewById(R.id.distance_lay);
            viewHolder.prise_lay = (LinearLayout) convertView.findViewById(R.id.prise_lay);
            viewHolder.prise_all_lay = (LinearLayout) convertView.findViewById(R.id.prise_all_lay);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            viewHolder.message = (TextView) convertView.findViewById(R.id.message);
            viewHolder.age = (TextView) convertView.findViewById(R.id.age);
            viewHolder.shopname = (TextView) convertView.findViewById(R.id.shopname);

            viewHolder.time = (TextView) convertView.findViewById(R.id.time);

            viewHolder.praiseNum = (TextView) convertView.findViewById(R.id.praiseNum);
            viewHolder.discussNum = (TextView) convertView.findViewById(R.id.discussNum);

            viewHolder.delete_tv = (TextView) convertView.findViewById(R.id.delete_tv);

            viewHolder.prise_iv = (ImageView) convertView.findViewById(R.id.prise_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (viewType == 1) {
            viewHolder.userimage.setVisibility(View.VISIBLE);
            viewHolder.shopname.setVisibility(View.VISIBLE);
            viewHolder.time.setVisibility(View.VISIBLE);
            viewHolder.age.setVisibility(View.VISIBLE);
            viewHolder.nickname.setText(bd.getName());
            // Delete is visible only when a user is logged in and that user's uid equals the
            // post's uid. Every branch sets the visibility because a recycled row may still carry
            // the state of another post.
            if (App.getInstance().getUserInfo() != null) {
                if (bd.getUid().equals(App.getInstance().getUserInfo().getUid())) {
                    viewHolder.delete_tv.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.delete_tv.setVisibility(View.GONE);
                }
            } else {
                viewHolder.delete_tv.setVisibility(View.GONE);
            }
        } else if (viewType == 2) {
            viewHolder.delete_tv.setVisibility(View.VISIBLE);
            viewHolder.userimage.setVisibility(View.GONE);
            viewHolder.shopname.setVisibility(View.GONE);
            viewHolder.time.setVisibility(View.GONE);
            viewHolder.age.setVisibility(View.GONE);
            viewHolder.nickname.setText(PublicMethod.getTimeMessage(bd.getAddtime()));
        }
        // Only the exact string "1" selects the yi_prise drawable. Any other value shows the plain
        // prise icon.
        if (bd.getHas_approval().equals("1")) {
            viewHolder.prise_iv.setImageResource(R.drawable.yi_prise);
        } else {
            viewHolder.prise_iv.setImageResource(R.drawable.prise);
        }
        viewHolder.shopname.setText(bd.getStore_name());
        viewHolder.message.setText(bd.getContent());
        viewHolder.praiseNum.setText(bd.getApproval_num());
        viewHolder.discussNum.setText(bd.getComment_num());
        viewHolder.time.setText(PublicMethod.getTimeMessage(bd.getAddtime()));
        viewHolder.gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // The photo count picks the grid columns: 0 hides the grid, 1 gives one column, 2 or 4
        // give two, and 3 or 5+ give three. For example, 4 photos show as a 2x2 block, while 5
        // show as a row of 3 and a row of 2.
        ArrayList<String> list = bd.getPhoto();
        if (list.size() == 0) {
            viewHolder.gridview.setVisibility(View.GONE);
        } else if (list.size() == 1) {
            viewHolder.gridview.setVisibility(View.VISIBLE);
            viewHolder.gridview.setNumColumns(1);
            type = 1;
        } else if (list.size() == 2 || list.size() == 4) {
            viewHolder.gridview.setVisibility(View.VISIBLE);
            viewHolder.gridview.setNumColumns(2);
            type = 2;
        } else {
            viewHolder.gridview.setVisibility(View.VISIBLE);
            viewHolder.gridview.setNumColumns(3);
            type = 3;
        }
        // A new grid adapter is built on every bind, so a recycled row shows this post's photos
        // and not those of the post it showed before.
        DynamicGridviewListAdpter dgla = new DynamicGridviewListAdpter(
                mContext, list, type);
        viewHolder.gridview.setAdapter(dgla);
        // The avatar URL is the raw avatar string with Config1.oss_100 appended.
        MImageLoader.displayImage(bd.getAvatar() + Config1.oss_100, viewHolder.userimage);
        if (viewType == 1) {
            if (bd.getComment_list() != null && bd.getComment_list().size() > 0) {
                viewHolder.prise_all_lay.setVisibility(View.VISIBLE);
                // Old comment views are cleared first, so a recycled row does not pile up comments
                // from earlier posts. Each comment inflates its own item at full width.
                viewHolder.prise_lay.removeAllViews();
                for (int i = 0; i < bd.getComment_list().size(); i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.dynamic_prise_message_item, null);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(lp);
                    viewHolder.prise_lay.addView(view);
                    TextView name = (TextView) view.findViewById(R.id.name);
                    TextView message = (TextView) view.findViewById(R.id.message);
                    name.setText(bd.getComment_list().get(i).getName());
                    message.setText(bd.getComment_list().get(i).getContent());
                }
            } else {
                viewHolder.prise_all_lay.setVisibility(View.GONE);
            }
        } else {
            viewHolder.prise_all_lay.setVisibility(View.GONE);
        }
        // All four tap areas open the same detail screen for this post's tid.
        viewHolder.nickname_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setIntent(bd.getTid());
            }
        });
        viewHolder.message_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setIntent(bd.getTid());
            }
        });
        viewHolder.distance_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setIntent(bd.getTid());
            }
        });
        viewHolder.prise_all_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setIntent(bd.getTid());
            }
        });
        viewHolder.delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time, which delData uses as the index to
                // remove.
                ShowDialog(bd.getTid(), position);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public NoScrollGridView gridview;
        public RoundedImageView userimage;

        public LinearLayout nickname_layout;
        public LinearLayout message_lay;
        public LinearLayout distance_lay;
        public LinearLayout prise_lay;
        public LinearLayout prise_all_lay;

        public TextView nickname;
        public TextView message;
        public TextView age;
        public TextView shopname;
        public TextView time;
        public TextView praiseNum;
        public TextView discussNum;
        public TextView delete_tv;
        public ImageView prise_iv;
    }

    /**
     * Starts DynamicInfoActivity with the extras "type" (this adapter's viewType) and "tid", using
     * the activity's animated start.
     */
    public void setIntent(String id) {
        Intent intent = new Intent(mContext, DynamicInfoActivity.class);
        intent.putExtra("type", viewType);
        intent.putExtra("tid", id);
        mContext.startActivityByAniamtion(intent);
    }

    /**
     * Only the positive button goes on to delData. The negative button just dismisses, so nothing
     * changes.
     */
    public void ShowDialog(final String id, final int postion) {
        CustomDialog.Builder customDialog
                = new CustomDialog.Builder(mContext);
        customDialog.setMessage("是否确认删除该记录");
        customDialog.setTitle("提示");
        customDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        delData(id, postion);
                    }
                });

        customDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        customDialog.create().show();
    }

    /**
     * Both callbacks close the loading indicator. On success the item at postion is removed and
     * the list redrawn. On failure the server's message is shown as a toast and the list is left
     * as it was.
     */
    public void delData(String id, final int postion) {
        mContext.showLoading();
        HttpRequestManager.getInstance(mContext).delDynamic(id, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                mContext.cancelLoading();
                data.remove(postion);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String result) {
                mContext.cancelLoading();
                mContext.toast(result);
            }
        });
    }
}
