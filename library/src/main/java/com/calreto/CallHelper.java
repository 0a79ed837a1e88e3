/*
 * Lets JavaScript-side arguments drive Java reflection: a class is loaded by name, a public method
 * or constructor is picked by name and argument count, and each argument is converted by native
 * code keyed by the jso handle and the argument index. callStatic and call invoke the first
 * name-and-count match without testing argument types. create tests every argument before
 * converting any. resolveCall and resolveNew only pick a member and never invoke it.
 */
package com.calreto;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CallHelper {

  // to determine argument conformity, we first check if the types match and if they don't we attempt a conversion.
  // the conversion is not that strict and allows failing if a JavaScript object is the wrong instance.

  // returns 1 if the type matches
  // returns 2 if a conversion is needed
  // returns 0 if the type does not match
  static native int isJSArgCompatible0(Object jso, int argIdx, Class cls);

  // performs a safe conversion (see the above limitations)
  static native Object convertJSArg(Object jso, int argIdx, Class cls);

  // obtains a Java class by inspecting a primitive or JavaScript object
  static native Class getClassFromJSType(Object jso, int argIdx);

  /**
   * Turns the native three-way answer into a yes or no: 1 passes and 0 fails, while 2 passes only
   * if the value convertJSArg produces is an instance of cls, so a conversion yielding the wrong
   * object type counts as a mismatch.
   */
  private static boolean isJSArgCompatible(Object jso, int argIdx, Class cls) {
    int retVal = isJSArgCompatible0(jso, argIdx, cls);
    if (retVal == 2) {
      return cls.isAssignableFrom(convertJSArg(jso, argIdx, cls).getClass());
    }
    return retVal == 1;
  }

  /**
   * Matches in getMethods order and converts arguments to that method's parameter types unchecked;
   * the null returned when nothing matches looks the same as the result of a void method.
   */
  public static Object callStatic(String objName, String methodName, Object jso, int argc) throws IllegalAccessException, InvocationTargetException, ClassNotFoundException {
    Class objClass = Class.forName(objName);
    Method[] methods = objClass.getMethods();
    Class[] paramClasses;
    for(Method method : methods) {
      paramClasses = method.getParameterTypes();
      if(method.getName().equals(methodName) && paramClasses.length == argc) {
        Object[] resolvedArgs = new Object[argc];
        for(int i = 0; i < argc; i++) {
          resolvedArgs[i] = convertJSArg(jso, i, paramClasses[i]);
        }
        return method.invoke(null, resolvedArgs);
      }
    }
    return null;
  }

  /**
   * Same selection as callStatic, but on obj's runtime class and invoked on obj, so obj must not
   * be null.
   */
  public static Object call(Object obj, String methodName, Object jso, int argc) throws IllegalAccessException, InvocationTargetException {
    Class objClass = obj.getClass();
    Method[] methods = objClass.getMethods();
    Class[] paramClasses;
    for(Method method : methods) {
      paramClasses = method.getParameterTypes();
      if(method.getName().equals(methodName) && paramClasses.length == argc) {
        Object[] resolvedArgs = new Object[argc];
        for(int i = 0; i < argc; i++) {
          resolvedArgs[i] = convertJSArg(jso, i, paramClasses[i]);
        }
        return method.invoke(obj, resolvedArgs);
      }
    }
    return null;
  }

  /**
   * Returns the chosen Method, not a call result. With jso null it returns the only public method
   * of that name, or null once a second appears, e.g. two overloads of f give null. With jso set
   * it returns the first method whose arity matches and whose parameter classes equal the argument
   * classes exactly, so a subclass or boxed type does not match.
   */
  public static Object resolveCall(String objName, String methodName, Object jso, int argc) throws ClassNotFoundException {
    Class objClass = Class.forName(objName);
    Method[] methods = objClass.getMethods();
    Class[] paramClasses;
    Method highestBidder = null;
    for(Method method : methods) {
      if(method.getName().equals(methodName)) {
        if(highestBidder != null) {
          return null;
        }
        if(jso != null) {
          paramClasses = method.getParameterTypes();
          if(paramClasses.length == argc) {
            boolean failed = false;
            for(int i = 0; i < argc; i++) {
              if(paramClasses[i] != getClassFromJSType(jso, i)) {
                failed = true;
                break;
              }
            }
            if(!failed) {
              return method;
            }
          }
        } else {
          highestBidder = method;
        }
      }
    }
    return highestBidder;
  }

  /**
   * Uses the first public constructor with argc parameters that accepts every argument. Arguments
   * are converted only after the whole signature has passed. With no such constructor it throws
   * InstantiationException.
   */
  public static Object create(String objName, Object jso, int argc) throws IllegalAccessException, InvocationTargetException, InstantiationException, ClassNotFoundException {
    Class objClass = Class.forName(objName);
    Constructor[] constructors = objClass.getConstructors();
    Constructor ctor = null;
    // Written only for the constructor that passed, right before the loop stops, so values from
    // rejected candidates never reach newInstance.
    Object[] resolvedArgs = new Object[argc];

    for(Constructor constructor : constructors) {
      if(constructor.getParameterTypes().length != argc) {
        continue;
      }
      Class[] paramClasses = constructor.getParameterTypes();
      boolean success = true;
      for(int i = 0; i < argc; i++) {
        if(!isJSArgCompatible(jso, i, paramClasses[i])) {
          success = false;
          break;
        }
      }
      if (!success) {
        continue;
      }

      ctor = constructor;
      for(int i = 0; i < argc; i++) {
        resolvedArgs[i] = convertJSArg(jso, i, paramClasses[i]);
      }
      break;
    }
    if(ctor == null)
      throw new InstantiationException("No public constructor of " + objName + " accepts these " + argc + " arguments");
    return ctor.newInstance(resolvedArgs);
  }

  /**
   * Applies resolveCall's rules to all public constructors: with jso null it returns the sole
   * constructor, or null if there are several; with jso set it returns the first exact type match.
   */
  public static Object resolveNew(String objName, Object jso, int argc) throws ClassNotFoundException {
    Class objClass = Class.forName(objName);
    Constructor[] constructors = objClass.getConstructors();
    Constructor highestBidder = null;
    for(Constructor constructor : constructors) {
      if(highestBidder != null) {
        return null;
      }
      if(jso != null) {
        Class[] paramClasses = constructor.getParameterTypes();
        if(paramClasses.length == argc) {
          boolean failed = false;
          for(int i = 0; i < argc; i++) {
            if(paramClasses[i] != getClassFromJSType(jso, i)) {
              failed = true;
              break;
            }
          }
          if(!failed) {
            return constructor;
          }
        }
      } else {
        highestBidder = constructor;
      }
    }
    return highestBidder;
  }

}
