/*
 * A horizontal compound view inflates an avatar, name and description layout and fills them from
 * the UserProfileView XML attributes at construction. The three setters can replace each value
 * afterwards.
 */
package com.altevia.karaoke.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.imageview.ShapeableImageView
import com.altevia.karaoke.R

class UserProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val mImageViewAvatar: ShapeableImageView
    private val mTextName: TextView
    private val mTextDesc: TextView

    init {
        orientation = HORIZONTAL
        // Inflating with this as the root attaches the layout's children here, so the findViewById
        // calls below can find them.
        LinearLayout.inflate(context, R.layout.view_user_profile, this)

        mImageViewAvatar = findViewById(R.id.view_user_profile_img_avatar)
        mTextName = findViewById(R.id.view_user_profile_text_name)
        mTextDesc = findViewById(R.id.view_user_profile_text_desc)

        // Values come from the XML attributes and the defStyleAttr theme attribute, with no
        // default style resource.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserProfileView, defStyleAttr, 0)
        try {
            val imageResId = typedArray.getResourceId(R.styleable.UserProfileView_avatarImage, 0)
            // A resource id of zero means avatarImage was not given, so the layout's own image is
            // kept.
            if (imageResId != 0) {
                mImageViewAvatar.setImageResource(imageResId)
            }
            // A missing nameText or descriptionText leaves the layout's text unchanged.
            typedArray.getString(R.styleable.UserProfileView_nameText)?.let {
                mTextName.text = it
            }
            typedArray.getString(R.styleable.UserProfileView_descriptionText)?.let {
                mTextDesc.text = it
            }
        } finally {
            // Recycling in finally returns the TypedArray even if setting a value throws.
            typedArray.recycle()
        }
    }

    fun setImageResource(resId: Int) {
        mImageViewAvatar.setImageResource(resId)
    }

    fun setName(name: String) {
        mTextName.text = name
    }

    fun setDescription(description: String) {
        mTextDesc.text = description
    }
}
