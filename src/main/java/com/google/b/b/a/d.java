package com.google.b.b.a;

import com.google.b.c.a;
import com.google.b.q;
import com.google.b.t;
import com.google.b.u;

/**
 * Adapter factory for types whose typeToken.a() carries the com.google.b.a.b annotation. The
 * annotation's a() value names the class to construct.
 */
public final class d
  implements u
{
  private final com.google.b.b.c a_4;
  
  public d(com.google.b.b.c objectConstructors)
  {
    this.a_4 = objectConstructors;
  }
  
  t<?> a(com.google.b.b.c objectConstructors, com.google.b.e context, a<?> typeToken, com.google.b.a.b annotation)
  {
    Object instance = objectConstructors.a(a.b(annotation.a())).a();
    t adapter;
    if (instance instanceof t) {
      adapter = (t)instance;
    } else if (instance instanceof u) {
      adapter = ((u)instance).a(context, typeToken);
    } else {
      // An instance that is none of t, u, q or com.google.b.i is rejected with
      // IllegalArgumentException.
      if (!(instance instanceof q) && !(instance instanceof com.google.b.i)) {
        throw new IllegalArgumentException("@JsonAdapter value must be TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer reference.");
      }
      // Only one of serializer and deserializer may be set, but the check above ensures at least
      // one is non-null.
      q serializer = instance instanceof q ? (q)instance : null;
      com.google.b.i deserializer = instance instanceof com.google.b.i ? (com.google.b.i)instance : null;
      adapter = new l<>(serializer, deserializer, context, typeToken, null);
    }
    return adapter != null ? adapter.a() : adapter;
  }
  
  @Override
  public <T> t<T> a(com.google.b.e context, a<T> typeToken)
  {
    com.google.b.a.b annotation = typeToken.a().getAnnotation(com.google.b.a.b.class);
    if (annotation == null) {
      // A type without the annotation gets no adapter from this factory.
      return null;
    }
    return (t<T>)a(this.a_4, context, typeToken, annotation);
  }
}
