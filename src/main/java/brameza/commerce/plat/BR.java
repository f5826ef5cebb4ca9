/*
 * Integer ids for bindable names; DataBinderMapperImpl maps the same numbers back to these names.
 */
package brameza.commerce.plat;

public class BR {
  public static final int _all = 0;

  public static final int indext = 3;

  public static final int list = 4;

  public static final int loginActivity = 2;

  public static final int loginEn = 1;
}
