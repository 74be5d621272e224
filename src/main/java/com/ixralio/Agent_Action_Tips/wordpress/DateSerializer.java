/*
 * Turns a date string from the JSON that carries no zone into a Date fixed to GMT.
 */
package com.ixralio.Agent_Action_Tips.wordpress;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads WordPress's *_gmt dates ("2024-03-05T14:07:00", no zone) as GMT instants.
 */
public class DateSerializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // SimpleDateFormat is not thread-safe, so each call gets its own.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        // Without this line the parse uses the device zone. With it, 08:00:00 reads as 08:00 GMT,
        // which a device set to Tokyo later shows as 17:00.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(json.getAsString());
        } catch (ParseException e) {
            // Wrapping the exception keeps Gson's contract, so a bad date fails the whole parse as
            // a JsonParseException.
            throw new JsonParseException(e);
        }
    }
}
