package com.bumptech.glide.t.l;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
  /**
   * Shared resetter that does nothing. It keeps no state, so c() can hand this one instance out
   * for any type.
   */
  private static final g_2<Object> a =
      new g_2<Object>() {
        @Override
        public void a(Object object) {
          // Do nothing.
        }
      };

  /** Implemented by pooled objects whose recycled state is tracked while they are pooled. */
  public interface f_2 {
    c_2 b();
  }

  /**
   * Resets the contents of an object before it is put back into a pool.
   *
   * @param <T> The type of object that should be reset.
   */
  public interface g_2<T> {
    void a(T object);
  }

  /**
   * Allows instantiating a new object that will be added to a pool.
   *
   * @param <T> The type of object to be instantiated.
   */
  public interface d_2<T> {
    T a();
  }

  /**
   * Pools built here get the no-op resetter. The f_2 bound means acquire and release always call
   * b() on the instance.
   */
  private static <T extends f_2> a.i.k.e_2<T> a(a.i.k.e_2<T> pool, d_2<T> factory) {
    return b(pool, factory, c());
  }

  private static <T> a.i.k.e_2<T> b(a.i.k.e_2<T> pool, d_2<T> factory, g_2<T> resetter) {
    return new e_2<>(pool, factory, resetter);
  }

  @SuppressWarnings("unchecked")
  private static <T> g_2<T> c() {
    // This unchecked cast cannot fail at use, because the shared resetter never touches its
    // argument.
    return (g_2<T>) a;
  }

  /**
   * Returns a new pool with the given size that creates missing instances with the given factory
   * and marks instances as recycled or not when they are released or acquired.
   *
   * @param <T> The type of object to store in the pool.
   * @param size The maximum number of instances to store in the pool.
   * @param factory Used if there are no available instances in the pool.
   */
  public static <T extends f_2> a.i.k.e_2<T> d(int size, d_2<T> factory) {
    return a(new a.i.k.g_2<T>(size), factory);
  }

  /** Returns a pool of lists that are cleared when they are released. */
  public static <T> a.i.k.e_2<List<T>> e() {
    int defaultPoolSize = 20;
    return f(defaultPoolSize);
  }

  /** Returns a pool of lists that are cleared when they are released. */
  public static <T> a.i.k.e_2<List<T>> f(int size) {
    return b(
        new a.i.k.g_2<List<T>>(size),
        new d_2<List<T>>() {
          @Override
          public List<T> a() {
            return new ArrayList<T>();
          }
        },
        new g_2<List<T>>() {
          @Override
          public void a(List<T> list) {
            // Cleared on release, so a list taken from the pool again never holds entries from its
            // earlier user.
            list.clear();
          }
        });
  }

  /**
   * Wraps another pool. When that pool yields nothing, the factory supplies the object, and the
   * resetter runs on every release.
   */
  private static final class e_2<T> implements a.i.k.e_2<T> {
    private final d_2<T> a;
    private final g_2<T> b;
    private final a.i.k.e_2<T> c;

    e_2(a.i.k.e_2<T> pool, d_2<T> factory, g_2<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    @Override
    public T b() {
      T result = c.b();
      // The wrapped pool returned null, so a new instance comes from the factory. This method
      // returns null only if the factory does.
      if (result == null) {
        result = a.a();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // This runs for fresh and reused instances alike.
      if (result instanceof f_2) {
        ((f_2) result).b().b(false);
      }
      return result;
    }

    @Override
    public boolean a(T instance) {
      if (instance instanceof f_2) {
        ((f_2) instance).b().b(true);
      }
      // The reset and the f_2 call both happen whatever c.a(instance) returns.
      b.a(instance);
      return c.a(instance);
    }
  }
}
