package brameza.commerce.fragment;

/**
 * 缴费记录查询（电费、网费等）：与水费查询同一界面，费用类型由 setFeeType 指定。
 */
public class FeeQueryFragment extends WaterFeeQueryFragment {
}
