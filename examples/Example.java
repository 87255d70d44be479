/*
 * Parses the first argument as a JSON object, prints three fields read with fallbacks, then
 * changes a deep copy and prints the copy and its difference from the input. With no argument, or
 * one that is not an object, it exits with status 1.
 */
import json.wrapper.JsonArrayAccess;
import json.wrapper.JsonObjectAccess;
import json.wrapper.JsonObjectWrapper;

/** Reads the JSON object given as the first argument, adds to a copy of it and prints what changed. */
public class Example {

    public static void main(String[] args) {
        JsonObjectAccess input = JsonObjectWrapper.parseOptional(args.length > 0 ? args[0] : null, false);
        if (input == null) {
            System.err.println("Not a JSON object. Give one as the first argument, such as '{\"name\":\"Ada\"}'.");
            System.exit(1);
        }
        String name = input.getString("name", "nobody");
        int age = input.getInt("age", 0);
        double height = input.getDouble("height", 0.0);
        System.out.println(name + " is " + age + " years old and " + height + " m tall.");

        JsonObjectAccess result = input.copy();
        result.putInt("age", age + 1);
        result.putBoolean("greeted", true);
        // With true, a missing or non-object "addr" comes back as a new empty object that is not
        // yet stored, so the put below is what adds it.
        JsonObjectAccess addr = result.getObject("addr", true);
        addr.putString("country", "Norway");
        result.putObject("addr", addr);
        JsonArrayAccess tags = result.getArray("tags", true);
        tags.putString("example", false);
        result.putArray("tags", tags);

        System.out.println("Result:\n" + result.toPrettyString());
        System.out.println("Changed or added, against the input:\n" + input.diff(result).toPrettyString());
    }
}
