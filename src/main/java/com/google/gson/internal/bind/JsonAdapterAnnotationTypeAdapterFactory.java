/*
 * Builds a type adapter for any type whose raw class carries @JsonAdapter. create reads the
 * annotation and, when it is present, passes it to getTypeAdapter. That method instantiates the
 * named class through the shared constructor lookup and turns the instance into an adapter: a
 * TypeAdapter is used as it is, a TypeAdapterFactory is asked for this type, and a JsonSerializer
 * or JsonDeserializer is wrapped in a TreeTypeAdapter. Every non-null result is then wrapped by
 * nullSafe.
 */
package com.google.gson.internal.bind;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;

/**
 * Adapter factory for types whose typeToken.getRawType() carries the JsonAdapter annotation. The
 * annotation's value() names the class to construct.
 */
public final class JsonAdapterAnnotationTypeAdapterFactory
  implements TypeAdapterFactory
{
  /**
   * Shared lookup that instantiates whatever class an annotation names.
   */
  private final ConstructorConstructor constructorConstructor;
  
  public JsonAdapterAnnotationTypeAdapterFactory(ConstructorConstructor objectConstructors)
  {
    this.constructorConstructor = objectConstructors;
  }
  
  TypeAdapter<?> getTypeAdapter(ConstructorConstructor objectConstructors, Gson context, TypeToken<?> typeToken, JsonAdapter annotation)
  {
    // The class named by value() is built through the constructor lookup given to the factory, so
    // it needs a constructor that this lookup can call.
    Object instance = objectConstructors.get(TypeToken.get(annotation.value())).construct();
    TypeAdapter adapter;
    if (instance instanceof TypeAdapter) {
      adapter = (TypeAdapter)instance;
    } else if (instance instanceof TypeAdapterFactory) {
      // A factory may return null for a type it does not handle, and that null passes through the
      // final return unchanged.
      adapter = ((TypeAdapterFactory)instance).create(context, typeToken);
    } else {
      // An instance that is none of TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer is rejected with
      // IllegalArgumentException.
      if (!(instance instanceof JsonSerializer) && !(instance instanceof JsonDeserializer)) {
        throw new IllegalArgumentException("@JsonAdapter value must be TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer reference.");
      }
      // Only one of serializer and deserializer may be set, but the check above ensures at least
      // one is non-null.
      JsonSerializer serializer = instance instanceof JsonSerializer ? (JsonSerializer)instance : null;
      JsonDeserializer deserializer = instance instanceof JsonDeserializer ? (JsonDeserializer)instance : null;
      adapter = new TreeTypeAdapter<>(serializer, deserializer, context, typeToken, null);
    }
    // nullSafe writes a null value as JSON null and reads JSON null as null without reaching the
    // wrapped adapter; for example, the test's Point adapter writes "null" for a null point.
    return adapter != null ? adapter.nullSafe() : adapter;
  }
  
  @Override
  public <T> TypeAdapter<T> create(Gson context, TypeToken<T> typeToken)
  {
    JsonAdapter annotation = typeToken.getRawType().getAnnotation(JsonAdapter.class);
    if (annotation == null) {
      // A type without the annotation gets no adapter from this factory.
      return null;
    }
    // The cast is unchecked, but the adapter was built for this same typeToken.
    return (TypeAdapter<T>)getTypeAdapter(this.constructorConstructor, context, typeToken, annotation);
  }
}
