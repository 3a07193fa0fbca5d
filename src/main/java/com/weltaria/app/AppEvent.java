/*
 * Holds a message string with an optional result object. The one-argument constructor leaves
 * result null, and @Keep stops shrinking tools from removing or renaming the class.
 */
package com.weltaria.app;

import androidx.annotation.Keep;

@Keep
public class AppEvent {

    private String messgae;

    private Object result;

    public AppEvent(String message){
        this.messgae = message;
    }

    public AppEvent(String message, Object result){
        this.messgae = message;
        this.result = result;
    }

    public String getMessgae(){
        return messgae;
    }

    public Object getResult(){
        return result;
    }

}
