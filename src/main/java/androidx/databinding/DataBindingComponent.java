package androidx.databinding;

/**
 * 数据绑定的组件接口（本构建不生成，按生成类的形式手写；本应用没有实例绑定适配器，故为空）
 */
public interface DataBindingComponent {
}
