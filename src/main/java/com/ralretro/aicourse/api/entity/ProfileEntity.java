/*
 * Holds one profile item: id, profile text, image address, a lock flag, content text and a
 * progress value. Unlike the package entities it does not implement Serializable, and no range is
 * enforced on progress.
 */
package com.ralretro.aicourse.api.entity;

public class ProfileEntity
{
    private int id;

    private String profile;

    private String imageUrl;

    /**
     * Exposed through isLockType rather than getLockType, following the boolean getter style.
     */
    private boolean lockType;

    private String content;

    /**
     * Kept as a double; setProgress accepts any value, negatives and values above 1 included.
     */
    private double progress;

    public String getContent()
    {
        return content;
    }

    public int getId()
    {
        return id;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getProfile()
    {
        return profile;
    }

    public double getProgress()
    {
        return progress;
    }

    public boolean isLockType()
    {
        return lockType;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public void setLockType(boolean lockType)
    {
        this.lockType = lockType;
    }

    public void setProfile(String profile)
    {
        this.profile = profile;
    }

    public void setProgress(double progress)
    {
        this.progress = progress;
    }
}
