package qjf.o2o.online;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;

import java.util.Map;

import larry.util.FileUtil;

import qjf.o2o.model.Client;
import qjf.o2o.model.Home;
import qjf.o2o.model.Login;

/**
 * Holds what the screens share: the location client and its last fix, the bound client, the home
 * data and the chat contacts.
 */
public class App extends Application {
    private static App sInstance;
    /** Set once the map has opened its filter by itself, so it does so only once per process. */
    public static boolean sFirstShowMapFilter;

    private LocationClient mLocationClient;
    private BDLocation mBDLocation;
    private Client mClient = new Client();
    private Login mLogin = new Login();
    private Home mHome = new Home();
    private Map<String, User> mContactList;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        FileUtil.instance().init(this);
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                mBDLocation = location;
            }
        });
    }

    public LocationClient getLocationClient() {
        return mLocationClient;
    }

    /**
     * The last fix, or null before the first one.
     */
    public BDLocation getBDLocation() {
        return mBDLocation;
    }

    /**
     * Never null: the uid is 0 until a phone is bound.
     */
    public Client getClient() {
        return mClient;
    }

    public void setClient(Client client) {
        mClient = client;
    }

    public Login getLogin() {
        return mLogin;
    }

    /**
     * Never null: the skills are empty until the home data arrives.
     */
    public Home getHome() {
        return mHome;
    }

    public void setHome(Home home) {
        mHome = home;
    }

    /**
     * Loaded from the database on first use; later contacts are added to it and saved by the caller.
     */
    public synchronized Map<String, User> getContactList() {
        if (mContactList == null) {
            mContactList = new UserDao(this).getContactList();
        }
        return mContactList;
    }
}
