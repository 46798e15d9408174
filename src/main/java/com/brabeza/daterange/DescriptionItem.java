/*
 * Description item whose single extension is the second label. Its description is the first label
 * looked up through Messages.get.
 */
package com.brabeza.daterange;

import com.brabeza.spv.Messages;

/**
 * Element of description
 */
public class DescriptionItem extends BaseItem
{

    /**
     * Text
     */
    private final static String labels [] = new String []{
            "",
            ""
    };

    /**
     * constructor
     */
    public DescriptionItem()
    {
        // The extensions array holds exactly one element.
        extensions = new String []{
                labels[1]
        };
    }

    /**
     * @return description
     */
    @Override
    public String getDescription()
    {
        return Messages.get( labels[0] );
    }

}
