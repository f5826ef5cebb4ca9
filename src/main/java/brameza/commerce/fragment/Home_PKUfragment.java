package brameza.commerce.fragment;

/**
 * 北京大学（pku）首页：与 standa 的两列功能首页相同的排布。
 */
public class Home_PKUfragment extends Homefragment {
}
