/*
 * Tests the @JsonAdapter factory directly on three annotated nested classes. Point names a class
 * that implements both JsonSerializer and JsonDeserializer, so it goes through TreeTypeAdapter;
 * Label names a TypeAdapter that is used as it is; Refused names String, which is none of the
 * accepted kinds. A plain String type checks that unannotated types get null. The Gson instance
 * only supplies the context passed to create.
 */
package com.google.gson.internal.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;

import org.junit.Test;

public class JsonAdapterAnnotationTypeAdapterFactoryTest {

    @JsonAdapter(PointCodec.class)
    static class Point {
        int x;
    }

    /**
     * Because it implements both interfaces, the tree adapter gets both a serializer and a
     * deserializer; a point is written as its bare x number.
     */
    static class PointCodec implements JsonSerializer<Point>, JsonDeserializer<Point> {
        public JsonElement serialize(Point point, Type type, JsonSerializationContext context) {
            return new JsonPrimitive(point.x);
        }

        public Point deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            Point point = new Point();
            point.x = json.getAsInt();
            return point;
        }
    }

    @JsonAdapter(LabelAdapter.class)
    static class Label {
        String text;
    }

    static class LabelAdapter extends TypeAdapter<Label> {
        public void write(JsonWriter out, Label label) throws IOException {
            out.value("label:" + label.text);
        }

        public Label read(JsonReader in) throws IOException {
            Label label = new Label();
            // Reading strips the six-character "label:" prefix that write adds, so "\"label:b\""
            // reads back as the text "b".
            label.text = in.nextString().substring("label:".length());
            return label;
        }
    }

    @JsonAdapter(String.class)
    static class Refused {
    }

    /**
     * No instance creators are registered, so the named classes are built through their own
     * constructors.
     */
    private final JsonAdapterAnnotationTypeAdapterFactory factory = new JsonAdapterAnnotationTypeAdapterFactory(new ConstructorConstructor(Collections.emptyMap()));
    private final Gson gson = new GsonBuilder().registerTypeAdapterFactory(factory).create();

    @Test
    public void annotatedTypesAreWrittenAndReadThroughTheirAdapters() throws IOException {
        TypeAdapter<Point> points = factory.create(gson, TypeToken.get(Point.class));
        Point point = new Point();
        point.x = 5;
        assertEquals("5", points.toJson(point));
        assertEquals(7, points.fromJson("7").x);
        // A null never reaches PointCodec, because the nullSafe wrapper writes it as "null".
        assertEquals("null", points.toJson(null));

        TypeAdapter<Label> labels = factory.create(gson, TypeToken.get(Label.class));
        Label label = new Label();
        label.text = "a";
        assertEquals("\"label:a\"", labels.toJson(label));
        assertEquals("b", labels.fromJson("\"label:b\"").text);
    }

    @Test(expected = IllegalArgumentException.class)
    public void annotationNamingAnotherClassIsRefused() {
        // String can be instantiated but is none of the four accepted kinds, so getTypeAdapter
        // throws IllegalArgumentException.
        factory.create(gson, TypeToken.get(Refused.class));
    }

    @Test
    public void unannotatedTypeGetsNoAdapter() {
        // String carries no @JsonAdapter, so create returns null and Gson would go on to its other
        // factories.
        assertNull(factory.create(gson, TypeToken.get(String.class)));
    }
}
