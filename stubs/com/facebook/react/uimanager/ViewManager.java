// Stand-in for React Native (its JS engine cannot run on the JVM).
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates the native views of one JS component (by its name) and gives them their props: each
 * prop goes to the manager's @ReactProp setter of that name, converted to the setter's type.
 */
public abstract class ViewManager<T extends View, C> {
    private Map<String, Method> mPropSetters;

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** Creates the view for a JS tag; the tag becomes the view's id, which events are sent to. */
    public T createView(int reactTag, ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        addEventEmitters(reactContext, view);
        return view;
    }

    protected void addEventEmitters(ThemedReactContext reactContext, T view) {
    }

    /** Gives the view its props; a prop with no setter is left alone, as React Native does. */
    public void updateProperties(T view, ReadableMap props) {
        for (Map.Entry<String, Object> entry : props.toHashMap().entrySet()) {
            Method setter = propSetters().get(entry.getKey());
            if (setter == null) {
                continue;
            }
            Object value = propValue(setter, props, entry.getKey());
            try {
                setter.invoke(this, view, value);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException) {
                    throw (RuntimeException) e.getCause();
                }
                throw new RuntimeException("Error while updating property '" + entry.getKey() + "' of a view managed by: " + getName(), e.getCause());
            }
        }
        onAfterUpdateTransaction(view);
    }

    private Map<String, Method> propSetters() {
        if (mPropSetters == null) {
            mPropSetters = new HashMap<>();
            for (Method method : getClass().getMethods()) {
                ReactProp prop = method.getAnnotation(ReactProp.class);
                if (prop != null && method.getParameterTypes().length == 2) {
                    mPropSetters.put(prop.name(), method);
                }
            }
        }
        return mPropSetters;
    }

    private static Object propValue(Method setter, ReadableMap props, String name) {
        Class<?> type = setter.getParameterTypes()[1];
        ReactProp prop = setter.getAnnotation(ReactProp.class);
        boolean isNull = props.isNull(name);
        if (type == boolean.class) {
            return isNull ? prop.defaultBoolean() : props.getBoolean(name);
        } else if (type == int.class) {
            return isNull ? prop.defaultInt() : props.getInt(name);
        } else if (type == float.class) {
            return isNull ? prop.defaultFloat() : (float) props.getDouble(name);
        } else if (type == double.class) {
            return isNull ? prop.defaultDouble() : props.getDouble(name);
        } else if (isNull) {
            return null;
        } else if (type == Boolean.class) {
            return props.getBoolean(name);
        } else if (type == Integer.class) {
            return props.getInt(name);
        } else if (type == Double.class) {
            return props.getDouble(name);
        } else if (type == Float.class) {
            return (float) props.getDouble(name);
        } else if (type == String.class) {
            return props.getType(name) == ReadableType.String ? props.getString(name) : String.valueOf(props.toHashMap().get(name));
        } else if (type == ReadableMap.class) {
            return props.getMap(name);
        } else if (type == ReadableArray.class) {
            return props.getArray(name);
        }
        throw new IllegalArgumentException("Unrecognized type: " + type + " for method: " + setter.getName());
    }

    protected void onAfterUpdateTransaction(T view) {
    }

    public void onDropViewInstance(T view) {
    }

    public void updateExtraData(T root, Object extraData) {
    }

    /** Commands JS sends the view by name; the names map to the ids receiveCommand gets. */
    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    public void receiveCommand(T root, int commandId, ReadableArray args) {
    }

    /** A command sent by name: an id as text goes to the int form, as React Native does. */
    public void receiveCommand(T root, String commandId, ReadableArray args) {
        int id;
        try {
            id = Integer.parseInt(commandId);
        } catch (NumberFormatException e) {
            Map<String, Integer> commands = getCommandsMap();
            if (commands == null || !commands.containsKey(commandId)) {
                return;
            }
            id = commands.get(commandId);
        }
        receiveCommand(root, id, args);
    }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }
}
