/*
 * Serializes CodecObject instances into an Android Parcel by calling companion helper classes
 * found by reflection. writeSerializable records the helper's class name and then calls its static
 * writer with a new nested codec. readSerializable reads that name back and calls the helper's
 * static creator. Three caches map names to helper classes, writer methods and creator methods,
 * and codecs made by createCodec share them. The field reads cast this to SizedParcelCodec, whose
 * isFieldPresent moves the parcel to a keyed field before its value is read.
 */
package parcel;

import collections.BaseMap;
import collections.CacheMap;

import android.os.Parcelable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import support.Checks;

public abstract class ParcelCodec {
    /**
     * Keyed by helper class name, as written into the parcel.
     */
    public final CacheMap readerCache;
    /**
     * Keyed by the serialized object's class name.
     */
    public final CacheMap writerCache;
    /**
     * Keyed by the object's class name and holding the resolved helper class.
     */
    public final CacheMap classCache;

    public abstract void beginField(int i);

    public abstract SizedParcelCodec createCodec();

    public abstract boolean isFieldPresent(int i);

    static {
        Checks.decode(-6469720391809115691L);
    }

    public ParcelCodec(CacheMap readerCache, CacheMap writerCache, CacheMap classCache) {
        this.readerCache = readerCache;
        this.writerCache = writerCache;
        this.classCache = classCache;
    }

    public final Class<?> resolveClass(Class<?> type) throws ClassNotFoundException {
        BaseMap cache = this.classCache;
        Class<?> clazz = (Class) cache.get(type.getName());
        if (clazz == null) {
            // The helper name comes from formatting the object's package and simple names, and the
            // class is loaded without initialization from the object's own class loader. A missing
            // helper throws ClassNotFoundException, and nothing is cached.
            clazz = Class.forName(String.format(Checks.decode(-6469720323089638955L), new Object[]{type.getPackage().getName(), type.getSimpleName()}), false, type.getClassLoader());
            cache.put(type.getName(), clazz);
        }
        return clazz;
    }

    public final Method findCreator(String className) throws ClassNotFoundException, NoSuchMethodException {
        BaseMap cache = this.readerCache;
        Method creator = (Method) cache.get(className);
        if (creator == null) {
            // The helper is loaded and initialized with ParcelCodec's class loader, then its
            // declared creator taking a ParcelCodec is looked up. A cache hit skips all of this
            // reflection.
            creator = Class.forName(className, true, ParcelCodec.class.getClassLoader()).getDeclaredMethod(Checks.decode(-6469720275844998699L), new Class[]{ParcelCodec.class});
            cache.put(className, creator);
        }
        return creator;
    }

    public final Method findWriter(Class<?> type) throws ClassNotFoundException, NoSuchMethodException {
        String name = type.getName();
        BaseMap cache = this.writerCache;
        Method writer = (Method) cache.get(name);
        if (writer == null) {
            Class writerClass = resolveClass(type);
            // The writer must declare the object's exact class and a ParcelCodec as its
            // parameters, so a subclass resolves to its own helper.
            writer = writerClass.getDeclaredMethod(Checks.decode(-6469720297319835179L), new Class[]{type, ParcelCodec.class});
            cache.put(type.getName(), writer);
        }
        return writer;
    }

    public final int readIntField(int defaultValue, int key) {
        // When the key is absent, defaultValue is returned and nothing is read from the parcel.
        if (isFieldPresent(key)) {
            return ((SizedParcelCodec) this).parcel.readInt();
        }
        return defaultValue;
    }

    public final Parcelable readParcelableField(Parcelable defaultValue, int key) {
        if (isFieldPresent(key)) {
            // Unmarshals the Parcelable with SizedParcelCodec's class loader.
            return ((SizedParcelCodec) this).parcel.readParcelable(SizedParcelCodec.class.getClassLoader());
        }
        return defaultValue;
    }

    public final CodecObject readSerializable() {
        String helperName = ((SizedParcelCodec) this).parcel.readString();
        // A null name is the marker writeSerializable writes for a null object.
        if (helperName == null) {
            return null;
        }
        // The nested codec starts at the current parcel position, just after the name.
        SizedParcelCodec codec = createCodec();
        try {
            return (CodecObject) findCreator(helperName).invoke(null, new Object[]{codec});
        } catch (IllegalAccessException e) {
            throw new RuntimeException(Checks.decode(-6469718506318472747L), e);
        } catch (InvocationTargetException e2) {
            // Runtime exceptions thrown inside the helper propagate unchanged, while checked ones
            // are wrapped.
            if (e2.getCause() instanceof RuntimeException) {
                throw ((RuntimeException) e2.getCause());
            }
            throw new RuntimeException(Checks.decode(-6469718725361804843L), e2);
        } catch (NoSuchMethodException e3) {
            throw new RuntimeException(Checks.decode(-6469718957290038827L), e3);
        } catch (ClassNotFoundException e4) {
            throw new RuntimeException(Checks.decode(-6469719172038403627L), e4);
        }
    }

    public final void writeSerializable(CodecObject object) {
        if (object == null) {
            ((SizedParcelCodec) this).parcel.writeString(null);
            return;
        }
        String helperName;
        try {
            helperName = resolveClass(object.getClass()).getName();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(object.getClass().getSimpleName() + Checks.decode(-6469717119044036139L), e);
        }
        ((SizedParcelCodec) this).parcel.writeString(helperName);
        SizedParcelCodec codec = createCodec();
        try {
            findWriter(object.getClass()).invoke(null, new Object[]{object, codec});
        } catch (IllegalAccessException e2) {
            throw new RuntimeException(Checks.decode(-6469719391081735723L), e2);
        } catch (InvocationTargetException e3) {
            if (e3.getCause() instanceof RuntimeException) {
                throw ((RuntimeException) e3.getCause());
            }
            throw new RuntimeException(Checks.decode(-6469719610125067819L), e3);
        } catch (NoSuchMethodException e4) {
            throw new RuntimeException(Checks.decode(-6469719842053301803L), e4);
        } catch (ClassNotFoundException e5) {
            throw new RuntimeException(Checks.decode(-6469720056801666603L), e5);
        }
        // Patches the size header of the nested codec's last field, which no later beginField will
        // close.
        codec.closeField();
    }
}
