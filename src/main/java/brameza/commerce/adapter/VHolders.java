package brameza.commerce.adapter;

/**
 * 订单列表（FeeOrdersAdapter）的行控件，与 VHolder 相同。
 */
class VHolders extends VHolder {
}
