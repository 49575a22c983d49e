package internet.speed.saaddev.checker.network.master.utility;

import android.content.Context;
import android.content.SharedPreferences;

//class to access shared preferences
public class SharedPrefs {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Context context;

    public SharedPrefs(Context context){
        this.context =context;
        sharedPreferences = context.getSharedPreferences("InternetSpeedTest", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    //method to store string in shared prefs
    public void setSpeedData(String uploadSpeed, String downloadSpeed){
        // Each commit writes to disk separately, so the two values are not saved as one unit.
        editor.putString("uploadSpeed", uploadSpeed).commit();
        editor.putString("downloadSpeed", downloadSpeed).commit();
    }

    //method to retrieve string from shared prefs
    public String getDownloadSpeed (){
        // Returns null until setSpeedData has stored a value.
        return sharedPreferences.getString("downloadSpeed", null);
    }

    //method to retrieve string from shared prefs
    public String getUploadSpeed(){
        return sharedPreferences.getString("uploadSpeed", null);
    }
}
