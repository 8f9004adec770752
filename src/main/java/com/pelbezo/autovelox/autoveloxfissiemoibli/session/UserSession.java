/*
 * Holds the signed-in user's name, email, id and points in one process-wide instance backed by
 * default SharedPreferences. load reads the stored values only on its first call and caches the
 * result. save writes name, email and id, then replaces the cached instance with points set to 0.
 * setPoints changes only the in-memory instance.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserSession{

    private static UserSession instance = null;
    private final String name;
    private final String email;
    private final String userId;
    private int points=0;
    private UserSession(String name,String email, String userId,int points){
        this.name=name;
        this.email=email;
        this.userId=userId;
        this.points=points;
    }

    public static UserSession load(Context context){
        // Later calls return the cached object without rereading preferences, whatever context is
        // passed.
        if(instance!=null){
            return instance;
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Missing keys yield empty strings and zero points rather than null.
        String userName = settings.getString("usnn", "");
        String userEmail = settings.getString("usemail", "");
        String userId = settings.getString("userid", "");
        int points = settings.getInt("userpoints", 0);
        instance=new UserSession(userName,userEmail,userId,points);
        return instance;
    }

    public String getName() {
        return name;
    }

    public void setPoints(int points){
        this.points=points;
    }

    public String getEmail() {
        return email;
    }

    public static UserSession save(String name, String email, String id, Context context){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit()
                .putString("usnn",name)
                .putString("usemail",email)
                .putString("userid",id)
                .apply();
        // apply writes in the background, while the new instance is usable at once.
        instance=new UserSession(name,email,id,0);
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public int getPoints() {
        return points;
    }
}
