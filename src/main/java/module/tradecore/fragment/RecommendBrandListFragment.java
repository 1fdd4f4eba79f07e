package module.tradecore.fragment;

/**
 * 推荐品牌: the whole list behind the home brand card's "more".
 */
public class RecommendBrandListFragment extends BrandListFragment {

    @Override
    protected boolean isRecommend() {
        return true;
    }

    @Override
    protected String getTitle() {
        return "推荐品牌";
    }
}
