package com.dorratia.erp.expressprint;

import com.dorratia.erp.core.model.Item;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * 订单项的table标签提供者
 */
public class ItemLabelProvider extends LabelProvider implements ITableLabelProvider {

    /**
     * <p>Returns the text for the label of the given column
     * of the given element.</p>
     *
     * @param element The object representing the entire row. 相当于javabean的当前对象
     * @param columnIndex The zero-based index of the column in which
     * the label appears.
     * @return The text for the label of the given column of the given
     * element. 返回column列要显示的值
     * @see ITableLabelProvider#getColumnText(Object, int)
     */
    public String getColumnText(Object element, int columnIndex) {
        if(element instanceof Item){
            Item item = (Item)element;
            // These indices must follow the table's column order: name, properties, price,
            // discount, quantity.
            switch(columnIndex){
                case 0:
                    return item.getGoodsName();
                case 1:
                    return item.getProperties();
                case 2:
                    return item.getPrice();
                case 3:
                    return item.getDiscount();
                case 4:
                    // Turns the int into text, so 3 shows as "3".
                    return item.getQuantity()+"";
                default:
                    break;
            }
        }
        // Returns null for rows that are not Items and for columns past 4.
        return null;
    }

    /**
     * <p>Returns the image for the label of the given column of the given
     * element.</p>
     *
     * @param element The object representing the entire row, or
     * <code>null</code> indicating that no input object is set in the
     * viewer.
     * @param columnIndex The zero-based index of the column in which
     * the label appears.
     * @return Image or <code>null</code> if there is no image for the
     * given object at columnIndex
     * @see ITableLabelProvider#getColumnImage(Object, int)
     */
    public Image getColumnImage(Object element, int columnIndex) {
        // No column has an image.
        return null;
    }

}
