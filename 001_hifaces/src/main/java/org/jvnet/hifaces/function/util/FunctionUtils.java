/*
 * Finds accessible JavaBean accessor methods by property name through commons-beanutils. Getters
 * try a get prefix and then is, while setters append the value's class to any leading parameter
 * types.
 */
package org.jvnet.hifaces.function.util;

import java.lang.reflect.Method;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang.ArrayUtils;

public class FunctionUtils{
  
  private FunctionUtils(){
  }
  
  public static String capitalize( String name ){
    // Upper-cases only the first character, so "name" becomes "Name"; null and empty strings come
    // back unchanged.
    return name == null || name.length() == 0 ? name :
        name.substring( 0, 1 ).toUpperCase() + name.substring( 1 );
  }
  
  public static Method getter( Class clazz, String name ){
    return getter( clazz, name, (Class[]) null );
  }

  public static Method getter( Class clazz, String name, Class[] args ){

    // Method?
    Method get = MethodUtils.getAccessibleMethod( clazz, "get" + capitalize( name ), args );
    // A get method wins over an is method when both exist, and null is returned when neither is
    // found.
    if( get != null ){
      return get;
    }

    // boolean Method?
    return MethodUtils.getAccessibleMethod( clazz, "is" + capitalize( name ), args );

  }

  public static Method setter( Class clazz, String name, Class argumentClass ){
    return setter( clazz, name, (Class[]) null, argumentClass );
  }

  public static Method setter( Class clazz, String name, Class[] arguments, Class argumentClass ){

    // Method?
    Class[] args = (Class[]) ArrayUtils.addAll( arguments, new Class[]{
      argumentClass
    } );

    // For arguments null and String.class, args is just {String.class}, so setName(String) is
    // sought; matching accepts compatible parameter types, not only exact ones.
    return MethodUtils.getMatchingAccessibleMethod( clazz, "set" + capitalize( name ), args );
  }
  
}
