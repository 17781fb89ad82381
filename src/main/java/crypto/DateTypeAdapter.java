/*
 * Converts java.util.Date to and from JSON strings for Gson. Reading tries each stored DateFormat
 * in list order and then falls back to ISO 8601. Writing always uses the first format in the list.
 * Each parse and format call runs under a lock on the shared list, because DateFormat instances
 * are not thread-safe.
 */
package crypto;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.JavaVersion;
import com.google.gson.internal.PreJava9DateFormatProvider;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class DateTypeAdapter extends TypeAdapter<Date> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Raw types are compared with ==, so a subclass of Date gets null here and Gson looks
            // to its other adapters.
            return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new DateTypeAdapter() : null;
        }
    };

    public final List<DateFormat> formats = new ArrayList<DateFormat>();

    public DateTypeAdapter() {
        // The US-locale format is added first, so reads try it first and write uses it. On a JVM
        // whose default locale is US, before Java 9, the list holds only this entry.
        formats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US));
        if (!Locale.getDefault().equals(Locale.US)) {
            formats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT));
        }
        if (JavaVersion.isJava9OrLater()) {
            formats.add(PreJava9DateFormatProvider.getUSDateTimeFormat(DateFormat.DEFAULT, DateFormat.DEFAULT));
        }
    }

    private Date parse(JsonReader in) throws IOException {
        String json = in.nextString();
        synchronized (formats) {
            for (DateFormat format : formats) {
                try {
                    return format.parse(json);
                } catch (ParseException ignored) {
                }
            }
        }
        try {
            // Reached only when no listed format parses the text. ISO8601Utils starts at position
            // 0, and if it also fails, the error names the text and the JSON path.
            return ISO8601Utils.parse(json, new ParsePosition(0));
        } catch (ParseException e) {
            throw new JsonSyntaxException("Failed parsing '" + json + "' as Date; at path " + in.getPath(), e);
        }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return parse(in);
    }

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        DateFormat dateFormat = formats.get(0);
        String dateFormatAsString;
        synchronized (formats) {
            dateFormatAsString = dateFormat.format(value);
        }
        out.value(dateFormatAsString);
    }
}
