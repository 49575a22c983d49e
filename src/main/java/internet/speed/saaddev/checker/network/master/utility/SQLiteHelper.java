/*
 * Keeps speed-test results in a private SQLite database, one row per test holding the date,
 * download, upload and network type as text. openDB must run first, because the remaining methods
 * use the sqLiteDatabase field it assigns. createTable must run before rows are inserted or read.
 * getSpeedRows turns each row into a SpeedModelClass, and deleteHistory empties the table.
 */
package internet.speed.saaddev.checker.network.master.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import internet.speed.saaddev.checker.network.master.SpeedModelClass;

import java.util.ArrayList;

public class SQLiteHelper {
    Context context;
    private String dbName = "MyDb";
    private String tableName = "SpeedTestTable";

    private String ID = "id";
    private String date = "date";
    private String upload = "upload";
    private String download = "download";
    private String networkType = "networkType";
    /**
     * With "if not exists", createTable can run on every start without error once the table is
     * there; SQLite assigns id, so inserts leave it out.
     */
    private String createTable = "Create table  if not exists "+tableName+"("+ID+" integer primary key autoincrement"+", "+date+" varchar(16)"+", "+
            upload+" varchar(12)"+", "+download+" varchar(12)"+", "+networkType+" varchar(8))";

    SQLiteDatabase sqLiteDatabase;

    public SQLiteHelper (Context context){
        this.context = context;
    }

    //method to open or create the database
    public void openDB() {
        sqLiteDatabase = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    // method to close the database
    public void closeDB() {
        sqLiteDatabase.close();
    }

    //method to create the table in the database
    public void createTable(){
        try{
            sqLiteDatabase.execSQL(createTable);
        }catch (SQLException e){
            e.printStackTrace();
        }
    }


    //to insert the data into row
    public void insertSpeedRow (String date, String download, String upload, String networkType){
        ContentValues cv = new ContentValues();
        // The parameters shadow the column-name fields, so this. picks the column name as the key
        // and the parameter as the value.
        cv.put(this.date,date);
        cv.put(this.download, download);
        cv.put(this.upload, upload);
        cv.put(this.networkType, networkType);

        try {
            // SQLiteDatabase.insert returns -1 on failure instead of throwing, and that result is
            // not checked here.
            sqLiteDatabase.insert(tableName, null, cv);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //method to read rows
    public ArrayList<SpeedModelClass> getSpeedRows (){
        ArrayList<SpeedModelClass> list = new ArrayList<>();
        String getSpeedRows = "select * from "+tableName;
        Cursor cursor = null;

        try {
            cursor = sqLiteDatabase.rawQuery(getSpeedRows, null);
            // A new cursor sits before the first row, so moveToNext visits each row once; an empty
            // table gives an empty list.
            while (cursor.moveToNext()){
                SpeedModelClass model = new SpeedModelClass();
                model.setDate(cursor.getString(cursor.getColumnIndex(date)));
                model.setDownloadSpeed(cursor.getString(cursor.getColumnIndex(download)));
                model.setUploadSpeed(cursor.getString(cursor.getColumnIndex(upload)));
                model.setNetworkType(cursor.getString(cursor.getColumnIndex(networkType)));
                list.add(model);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The cursor stays null if rawQuery throws, hence the check.
            if (cursor != null){
                cursor.close();
            }
        }
        return list;
    }

    //method to delete the history by deleting all the rows
    public void deleteHistory(){
        String delete = "delete from "+tableName;
        // There is no catch here, so an SQLException reaches the caller; AUTOINCREMENT ids keep
        // counting after the rows are deleted.
        sqLiteDatabase.execSQL(delete);
    }
}
