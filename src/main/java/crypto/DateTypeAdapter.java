package crypto;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DateTypeAdapter extends TypeAdapterBase<Date> {
    public static final AdapterFactory FACTORY = new AdapterFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapterBase<T> create(JsonContext gson, TypeReference<T> typeToken) {
            // Only the exact raw type Date matches, not its subclasses. Every other type gets
            // null.
            return typeToken.rawType == Date.class ? (TypeAdapterBase<T>) new DateTypeAdapter() : null;
        }
    };

    public final List<DateFormat> formats = new ArrayList<DateFormat>();

    public DateTypeAdapter() {
        // Order matters. Parsing tries US first, then the default locale if it differs, then the
        // legacy format. Writing always uses the first, US format.
        formats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US));
        if (!Locale.getDefault().equals(Locale.US)) {
            formats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT));
        }
        if (PlatformInfo.usesLegacyDateFormats()) {
            formats.add(LegacyDateFormats.dateTimeFormat(DateFormat.DEFAULT, DateFormat.DEFAULT));
        }
    }

    private Date parse(JsonInput in) throws IOException {
        String json = in.readString();
        // DateFormat instances are not thread-safe, so parsing and formatting share the lock on
        // the list.
        synchronized (formats) {
            for (DateFormat format : formats) {
                try {
                    return format.parse(json);
                } catch (ParseException ignored) {
                }
            }
        }
        // The fallback is tried only after every format fails. Its failure becomes a
        // JsonFormatException that carries the text and path.
        try {
            return FallbackDateParser.parse(json, new ParsePosition(0));
        } catch (ParseException e) {
            throw new JsonFormatException("Failed parsing '" + json + "' as Date; at path " + in.getPath(), e);
        }
    }

    @Override
    public Date read(JsonInput in) throws IOException {
        // A JSON null reads as a null Date, and a null Date writes as JSON null.
        if (in.peek() == JsonTokenKind.NULL) {
            in.readNull();
            return null;
        }
        return parse(in);
    }

    @Override
    public void write(JsonOutput out, Date value) throws IOException {
        if (value == null) {
            out.writeNull();
            return;
        }

        DateFormat dateFormat = formats.get(0);
        String dateFormatAsString;
        synchronized (formats) {
            dateFormatAsString = dateFormat.format(value);
        }
        out.writeValue(dateFormatAsString);
    }
}
