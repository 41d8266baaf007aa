/*
 * Hosts one of two comment fragments, picked by the "from" extra that the two invoke overloads
 * set. With 0, it shows the comments of one Master passed in "master". With 1, it shows the
 * add-comment form for a list of working masters and an order id. Any other value adds no
 * fragment.
 */
package qjf.o2o.online;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import larry.util.FileUtil;
import larry.util.ImageDownloader;

import qjf.o2o.model.Master;
import qjf.o2o.model.WorkingMaster;
import qjf.o2o.online.fragment.CommentAddFragment;
import qjf.o2o.online.fragment.CommentListFragment;

public class CommentActivity extends BaseActivity {

    Master mMaster;
    ArrayList<WorkingMaster> masterList;
    /**
     * This field hides the inherited one with the same name, so getImageDownloader still returns
     * the downloader made by BaseActivity.
     */
    ImageDownloader mImageDownloader;

    public static void invoke(Context ctx, Master master) {
        Intent it = new Intent();
        it.setClass(ctx, CommentActivity.class);
        it.putExtra("master", master);
        it.putExtra("from", 0);
        ctx.startActivity(it);
    }

    /**
     * masterList must be an ArrayList, since putExtra stores it as a Serializable and onCreate
     * reads it back with the same type.
     */
    public static void invoke(Context ctx, ArrayList<WorkingMaster> masterList, String oid) {
        Intent it = new Intent();
        it.setClass(ctx, CommentActivity.class);
        it.putExtra("masterList", masterList);
        it.putExtra("orderId", oid);
        it.putExtra("from", 1);
        ctx.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // A missing "from" falls to case 0, which then reads a "master" extra that may be absent
        // and gives null.
        int from = getIntent().getIntExtra("from", 0);
        mImageDownloader = new ImageDownloader(this, FileUtil.instance().getCacheImageDir());

        switch (from) {
            case 0:
                mMaster = (Master) getIntent().getSerializableExtra("master");
                FragmentHelper.addFragment(getSupportFragmentManager(),
                        CommentListFragment.newInstance(mMaster),
                        R.id.main_fragment, false);
                break;

            case 1:
                // Unchecked cast: the element type is not checked when the list comes out of the
                // intent.
                masterList = (ArrayList<WorkingMaster>) getIntent().getSerializableExtra("masterList");
                String oid = getIntent().getStringExtra("orderId");
                FragmentHelper.addFragment(getSupportFragmentManager(),
                        CommentAddFragment.newInstance(masterList, oid),
                        R.id.main_fragment, false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
}
