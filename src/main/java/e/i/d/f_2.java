package e.i.d;

import com.google.gson.Gson;

/**
 * Writes a value as JSON text.
 */
public class f_2 {
    public String z(Object value) {
        return new Gson().toJson(value);
    }
}
